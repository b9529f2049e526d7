package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (stubs/server): the shop. Class types and their subjects
 * (order/classTypeSubjects), the goods on sale by class type and subject, paged
 * (order/goodsPage), the flash sales (appAfterH5/order/seckillGoods), the user's cart
 * (order/myCart, addMyCart, editMyCart, delMyCart), orders placed from goods with coupons
 * (order/placeOrder), listed by state, counted and deleted (orderInfos, orderStat, delOrderInfo),
 * bought again (reBuy), the user's coupons (getCoupons, and getCouponsLogin for the first-login
 * gift), and the start of a payment (order/pay for the pay dialog, pay/placeOrder for the pay
 * screen) with its callback (payRollBack).
 * <p>
 * State lives in the seed's lists "classTypes", "goods", "coupons", "carts" and "orders", changed
 * in place. A payment request gives the signed request the payment SDK takes, but no payment
 * provider ever confirms one here, so no order becomes paid: payRollBack answers that no payment
 * arrived. Orders seeded as paid (status 3) are history. An unpaid order past its pay time reads
 * as expired (status 5) and no longer holds its coupons. Times are counted from the answer's
 * moment ("daysAgo", "expireDays", "payEndDays").
 */
final class ShopRoutes {

    /**
     * Order states as the app reads them: 0 unpaid, 1 payment started, 3 paid, 5 pay time over.
     */
    static final int UNPAID = 0;
    static final int PAYING = 1;
    static final int PAID = 3;
    static final int EXPIRED = 5;

    /**
     * How long an order can be paid after it is placed.
     */
    static final long PAY_MINUTES = 30;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter NUMBER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String WX_APP_ID = "wx-stub-app";
    private static final String MCH_ID = "1900000001";

    private ShopRoutes() {
    }

    static void register(Router router) {
        router.on("appAfter/order/classTypeSubjects", ShopRoutes::classTypeSubjects);
        router.on("appAfter/order/goodsPage", ShopRoutes::goodsPage);
        router.on("appAfterH5/order/seckillGoods", ShopRoutes::seckillGoods);
        router.on("appAfter/order/myCart", ShopRoutes::myCart);
        router.on("appAfter/order/addMyCart", ShopRoutes::addMyCart);
        router.on("appAfter/order/editMyCart", ShopRoutes::editMyCart);
        router.on("appAfter/order/delMyCart", ShopRoutes::delMyCart);
        router.on("appAfter/order/placeOrder", ShopRoutes::placeOrder);
        router.on("appAfter/order/orderInfos", ShopRoutes::orderInfos);
        router.on("appAfter/order/orderStat", ShopRoutes::orderStat);
        router.on("appAfter/order/delOrderInfo", ShopRoutes::delOrderInfo);
        router.on("appAfter/order/reBuy", ShopRoutes::reBuy);
        router.on("appAfter/order/getCoupons", ShopRoutes::getCoupons);
        router.on("appAfter/order/getCouponsLogin", ShopRoutes::getCouponsLogin);
        router.on("appAfter/order/pay", ShopRoutes::pay);
        router.on("appAfter/order/payRollBack", ShopRoutes::payRollBack);
        router.on("appAfter/pay/placeOrder", ShopRoutes::payLatest);
        router.on("pay/placeOrder", ShopRoutes::payLatest);
    }

    // ---- goods ----

    /**
     * The class types that have goods on sale, each with the subjects it is sold in.
     */
    private static Reply classTypeSubjects(Request request, State state) {
        state.sessionOf(request);
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonElement t : state.seedArray("classTypes")) {
                int typeId = State.integer(t.getAsJsonObject(), "id");
                JsonArray subjects = new JsonArray();
                List<Integer> seen = new ArrayList<>();
                for (JsonElement g : state.seedArray("goods")) {
                    JsonObject goods = g.getAsJsonObject();
                    int subjectId = State.integer(goods, "subjectId");
                    if (State.integer(goods, "classTypeId") == typeId && !seen.contains(subjectId)) {
                        seen.add(subjectId);
                        JsonObject subject = new JsonObject();
                        subject.addProperty("id", subjectId);
                        subject.addProperty("name", State.string(goods, "subjectName"));
                        subjects.add(subject);
                    }
                }
                if (subjects.size() > 0) {
                    JsonObject type = new JsonObject();
                    type.addProperty("classTypeId", typeId);
                    type.addProperty("classTypeName", State.string(t.getAsJsonObject(), "name"));
                    type.add("subjects", subjects);
                    list.add(type);
                }
            }
            return Reply.ok(list);
        }
    }

    /**
     * A page of the goods of a class type and subject (subject 0: all). Event 1 is the first
     * page; event 2 the page after the goods whose id is "pageId".
     */
    private static Reply goodsPage(Request request, State state) {
        State.Account account = state.sessionOf(request);
        int typeId = request.intField("classTypeId", -1);
        int subjectId = request.intField("subjectId", 0);
        int size = Math.max(1, request.intField("pageSize", 10));
        synchronized (state) {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement g : state.seedArray("goods")) {
                JsonObject o = g.getAsJsonObject();
                if (State.integer(o, "classTypeId") == typeId
                        && (subjectId == 0 || State.integer(o, "subjectId") == subjectId)) {
                    goods.add(o);
                }
            }
            int from = 0;
            if (request.intField("event", 1) == 2) {
                from = goods.size();
                for (int i = 0; i < goods.size(); i++) {
                    if (String.valueOf(request.field("pageId")).equals(State.string(goods.get(i), "id"))) {
                        from = i + 1;
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (int i = from; i < Math.min(goods.size(), from + size); i++) {
                result.add(goodsJson(state, account, goods.get(i), 0));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", from / size + 1);
            page.addProperty("pages", (goods.size() + size - 1) / size);
            page.addProperty("pageSize", size);
            page.addProperty("total", goods.size());
            page.add("result", result);
            return Reply.ok(page);
        }
    }

    /**
     * The flash sales still open.
     */
    private static Reply seckillGoods(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonElement g : state.seedArray("goods")) {
                JsonObject goods = g.getAsJsonObject();
                if (State.integer(goods, "payState") == 1 && State.integer(goods, "payEndDays") > 0) {
                    list.add(goodsJson(state, account, goods, 0));
                }
            }
            return Reply.ok(list);
        }
    }

    // ---- cart ----

    private static Reply myCart(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonObject line : owned(state, "carts", account)) {
                JsonObject goods = goods(state, State.string(line, "goodsId"));
                if (goods != null) {
                    JsonObject cart = new JsonObject();
                    cart.addProperty("id", State.string(line, "id"));
                    cart.add("goods", goodsJson(state, account, goods, State.integer(line, "count")));
                    cart.addProperty("count", State.integer(line, "count"));
                    list.add(cart);
                }
            }
            return Reply.ok(list);
        }
    }

    /**
     * Adds count of a goods to the cart, onto its line if it has one, within the buyer's limit.
     */
    private static Reply addMyCart(Request request, State state) {
        State.Account account = state.sessionOf(request);
        int count = request.intField("count", 0);
        synchronized (state) {
            JsonObject goods = goods(state, request.field("goodsId"));
            if (goods == null) {
                return Reply.fail("课程不存在");
            }
            if (count < 1) {
                return Reply.fail("购买数量有误");
            }
            JsonObject line = cartLine(state, account, State.string(goods, "id"));
            int total = count + (line == null ? 0 : State.integer(line, "count"));
            if (total > left(state, account, goods)) {
                return Reply.fail("超过个人购买数量上限");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", nextId(state, "carts", "c"));
                line.addProperty("userId", account.id);
                line.addProperty("goodsId", State.string(goods, "id"));
                state.seedArray("carts").add(line);
            }
            line.addProperty("count", total);
            return Reply.ok("已加入待报名", null);
        }
    }

    /**
     * Sets the count of the cart's line of a goods.
     */
    private static Reply editMyCart(Request request, State state) {
        State.Account account = state.sessionOf(request);
        int count = request.intField("count", 0);
        synchronized (state) {
            JsonObject line = cartLine(state, account, request.field("goodsId"));
            if (line == null) {
                return Reply.fail("待报名中没有该课程");
            }
            if (count < 1) {
                return Reply.fail("购买数量有误");
            }
            if (count > left(state, account, goods(state, State.string(line, "goodsId")))) {
                return Reply.fail("超过个人购买数量上限");
            }
            line.addProperty("count", count);
            return Reply.ok("修改成功", null);
        }
    }

    /**
     * Deletes the user's cart lines named in "ids" (comma separated).
     */
    private static Reply delMyCart(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            int removed = remove(state, "carts", account, ids(request));
            return removed == 0 ? Reply.fail("请先选中课程") : Reply.ok("删除成功", null);
        }
    }

    // ---- orders ----

    /**
     * Places an unpaid order from "goodsBuy" (a JSON list of {goodsId, count}) with the coupons
     * named in "couponIds": at most one coupon a unit bought, as the order screen allows. With
     * mycart 1 the goods leave the cart.
     */
    private static Reply placeOrder(Request request, State state) {
        State.Account account = state.sessionOf(request);
        JsonArray buys;
        try {
            JsonElement parsed = JsonParser.parseString(String.valueOf(request.field("goodsBuy")));
            buys = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (JsonParseException e) {
            return Reply.fail("订单内容有误");
        }
        synchronized (state) {
            if (buys.size() == 0) {
                return Reply.fail("请先选择课程");
            }
            List<JsonObject> lines = new ArrayList<>();
            int units = 0;
            for (JsonElement b : buys) {
                JsonObject buy = b.getAsJsonObject();
                JsonObject goods = goods(state, State.string(buy, "goodsId"));
                int count = State.integer(buy, "count");
                if (goods == null) {
                    return Reply.fail("课程不存在");
                }
                if (count < 1 || count > left(state, account, goods)) {
                    return Reply.fail("超过个人购买数量上限");
                }
                JsonObject line = new JsonObject();
                line.addProperty("goodsId", State.string(goods, "id"));
                line.addProperty("count", count);
                line.add("couponIds", new JsonArray());
                lines.add(line);
                units += count;
            }
            List<JsonObject> coupons = new ArrayList<>();
            for (String id : ids(request, "couponIds")) {
                JsonObject coupon = freeCoupon(state, account, id);
                if (coupon == null) {
                    return Reply.fail("优惠券不可用");
                }
                coupons.add(coupon);
            }
            if (coupons.size() > units) {
                return Reply.fail("优惠券数量超过可用上限");
            }
            JsonObject order = new JsonObject();
            String id = nextId(state, "orders", "o");
            LocalDateTime now = LocalDateTime.now();
            order.addProperty("id", id);
            order.addProperty("orderNo", "DS" + now.format(NUMBER) + id.substring(1));
            order.addProperty("userId", account.id);
            order.addProperty("status", UNPAID);
            order.addProperty("createAt", now.format(TIME));
            order.addProperty("updateAt", now.format(TIME));
            order.addProperty("payExpireAt", millis(now.plusMinutes(PAY_MINUTES)));
            int next = 0;
            for (JsonObject line : lines) {
                for (int i = 0; i < State.integer(line, "count") && next < coupons.size(); i++) {
                    JsonObject coupon = coupons.get(next++);
                    coupon.addProperty("orderId", id);
                    State.array(line, "couponIds").add(State.string(coupon, "id"));
                }
            }
            JsonArray stored = new JsonArray();
            lines.forEach(stored::add);
            order.add("lines", stored);
            state.seedArray("orders").add(order);
            if (request.intField("mycart", 0) == 1) {
                for (JsonObject line : lines) {
                    JsonObject cart = cartLine(state, account, State.string(line, "goodsId"));
                    if (cart != null) {
                        remove(state, "carts", account, Arrays.asList(State.string(cart, "id")));
                    }
                }
            }
            return Reply.ok("下单成功", orderJson(state, account, order));
        }
    }

    /**
     * The user's orders, newest first: orderState 0 the unpaid ones (expired too), 1 the paid.
     */
    private static Reply orderInfos(Request request, State state) {
        State.Account account = state.sessionOf(request);
        boolean paid = request.intField("orderState", 0) == 1;
        synchronized (state) {
            List<JsonObject> orders = owned(state, "orders", account);
            JsonArray list = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if ((status(orders.get(i)) == PAID) == paid) {
                    list.add(orderJson(state, account, orders.get(i)));
                }
            }
            return Reply.ok(list);
        }
    }

    /**
     * The counts of the order screen's tabs: cart lines, orders waiting to be paid, paid orders.
     */
    private static Reply orderStat(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            int waiting = 0;
            int paid = 0;
            for (JsonObject order : owned(state, "orders", account)) {
                int status = status(order);
                waiting += status == UNPAID || status == PAYING ? 1 : 0;
                paid += status == PAID ? 1 : 0;
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("myCartCount", owned(state, "carts", account).size());
            stat.addProperty("waitPayCount", waiting);
            stat.addProperty("payCount", paid);
            return Reply.ok(stat);
        }
    }

    /**
     * Deletes (an unpaid one: cancels) the user's orders named in "ids"; their coupons are free
     * again.
     */
    private static Reply delOrderInfo(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            List<String> ids = ids(request);
            int removed = remove(state, "orders", account, ids);
            if (removed == 0) {
                return Reply.fail("订单不存在");
            }
            for (JsonElement c : state.seedArray("coupons")) {
                if (ids.contains(State.string(c.getAsJsonObject(), "orderId"))) {
                    c.getAsJsonObject().remove("orderId");
                }
            }
            return Reply.ok("删除成功", null);
        }
    }

    /**
     * The goods of one of the user's orders, as they sell now, each with the count bought then.
     */
    private static Reply reBuy(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject order = order(state, account, request.field("id"));
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement l : State.array(order, "lines")) {
                JsonObject goods = goods(state, State.string(l.getAsJsonObject(), "goodsId"));
                if (goods != null) {
                    list.add(goodsJson(state, account, goods, State.integer(l.getAsJsonObject(), "count")));
                }
            }
            return list.size() == 0 ? Reply.fail("课程已下架") : Reply.ok(list);
        }
    }

    // ---- coupons ----

    /**
     * The user's coupons not used by a live order and not expired, soonest to expire first.
     */
    private static Reply getCoupons(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject coupon : owned(state, "coupons", account)) {
                if (freeCoupon(state, account, State.string(coupon, "id")) != null) {
                    free.add(coupon);
                }
            }
            free.sort((a, b) -> State.integer(a, "expireDays") - State.integer(b, "expireDays"));
            JsonArray list = new JsonArray();
            free.forEach(c -> list.add(couponJson(c)));
            return Reply.ok(list);
        }
    }

    /**
     * The coupons given at first login that the user has not been shown yet; once answered they
     * are shown.
     */
    private static Reply getCouponsLogin(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonArray list = new JsonArray();
            for (JsonObject coupon : owned(state, "coupons", account)) {
                if (State.bool(coupon, "loginGift") && !State.bool(coupon, "shown")) {
                    coupon.addProperty("shown", true);
                    list.add(couponJson(coupon));
                }
            }
            return Reply.ok(list);
        }
    }

    // ---- payment ----

    /**
     * Starts the payment of one of the user's orders ("id") by "payType" (WX_APP or
     * ALIPAY_APP): the signed request the SDK takes. The order is then being paid (status 1)
     * until a payment is confirmed, which no provider does here.
     */
    private static Reply pay(Request request, State state) throws GeneralSecurityException {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject order = order(state, account, request.field("id"));
            return payRequest(state, account, order, String.valueOf(request.field("payType")));
        }
    }

    /**
     * The pay screen's call: the WeChat request for the user's newest order that can be paid.
     */
    private static Reply payLatest(Request request, State state) throws GeneralSecurityException {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject latest = null;
            for (JsonObject order : owned(state, "orders", account)) {
                int status = status(order);
                latest = status == UNPAID || status == PAYING ? order : latest;
            }
            return payRequest(state, account, latest, "WX_APP");
        }
    }

    /**
     * The app's report that the payment SDK said paid. Only the provider's notice makes an order
     * paid, and none comes here, so an unpaid order stays unpaid.
     */
    private static Reply payRollBack(Request request, State state) {
        State.Account account = state.sessionOf(request);
        synchronized (state) {
            JsonObject order = order(state, account, request.field("id"));
            if (order == null) {
                return Reply.fail("订单不存在");
            }
            return status(order) == PAID ? Reply.ok("支付成功", null) : Reply.fail("未收到支付结果，订单未支付");
        }
    }

    private static Reply payRequest(State state, State.Account account, JsonObject order, String payType)
            throws GeneralSecurityException {
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        int status = status(order);
        if (status == PAID) {
            return Reply.fail("订单已支付");
        }
        if (status == EXPIRED) {
            return Reply.fail("订单已过期");
        }
        order.addProperty("status", PAYING);
        order.addProperty("payType", payType);
        String amount = amount(state, account, order);
        String key = state.publicKey();
        Map<String, String> fields = new TreeMap<>();
        if ("ALIPAY_APP".equals(payType)) {
            fields.put("app_id", "2021000000000001");
            fields.put("method", "alipay.trade.app.pay");
            fields.put("timestamp", LocalDateTime.now().format(TIME));
            fields.put("biz_content", "{\"out_trade_no\":\"" + State.string(order, "orderNo")
                    + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"课程报名\"}");
            StringBuilder form = new StringBuilder();
            fields.forEach((k, v) -> form.append(k).append('=').append(v).append('&'));
            JsonObject result = new JsonObject();
            result.addProperty("form", form + "sign=" + sign(fields, key));
            return Reply.ok(result);
        }
        fields.put("appid", WX_APP_ID);
        fields.put("partnerid", MCH_ID);
        fields.put("prepayid", "wx" + State.string(order, "orderNo"));
        fields.put("noncestr", State.newToken());
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        JsonObject result = new JsonObject();
        fields.forEach(result::addProperty);
        result.addProperty("sign", sign(fields, key));
        return Reply.ok(result);
    }

    private static String sign(Map<String, String> fields, String key) throws GeneralSecurityException {
        StringBuilder text = new StringBuilder();
        fields.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    // ---- records ----

    /**
     * A goods as the app's SignUp reads it, with the buyer's own counts; buyCount 0 leaves the
     * app's default.
     */
    private static JsonObject goodsJson(State state, State.Account account, JsonObject goods, int buyCount) {
        JsonObject json = goods.deepCopy();
        String id = State.string(goods, "id");
        int sold = 0;
        int registered = 0;
        for (JsonElement o : state.seedArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (status(order) == PAID) {
                for (JsonElement l : State.array(order, "lines")) {
                    if (id.equals(State.string(l.getAsJsonObject(), "goodsId"))) {
                        sold += State.integer(l.getAsJsonObject(), "count");
                        registered++;
                    }
                }
            }
        }
        LocalDateTime now = LocalDateTime.now();
        json.addProperty("soldCount", State.integer(goods, "soldCount") + sold);
        json.addProperty("registerCount", String.valueOf(State.integer(goods, "registerCount") + registered));
        json.addProperty("userBuyCount", bought(state, account, id));
        json.addProperty("discountBeginAt", now.minusDays(State.integer(goods, "discountDays")).format(DAY));
        json.addProperty("discountEndAt", now.plusDays(State.integer(goods, "discountDays")).format(DAY));
        if (State.integer(goods, "payState") == 1) {
            json.addProperty("payEndAt", now.plusDays(State.integer(goods, "payEndDays")).format(TIME));
        }
        if (buyCount > 0) {
            json.addProperty("buyCount", buyCount);
        }
        return json;
    }

    /**
     * An order as the app's OrderInfo reads it; each line is its goods with the count, the
     * classes bought, the line's amount, what is paid after its coupons and the coupons.
     */
    private static JsonObject orderJson(State state, State.Account account, JsonObject order) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status(order));
        for (String field : new String[]{"id", "orderNo", "createAt", "updateAt"}) {
            json.addProperty(field, State.string(order, field));
        }
        json.addProperty("payExpireAt", order.get("payExpireAt").getAsLong());
        json.addProperty("amount", amount(state, account, order));
        JsonArray details = new JsonArray();
        for (JsonElement l : State.array(order, "lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = goods(state, State.string(line, "goodsId"));
            if (goods == null) {
                continue;
            }
            JsonObject detail = goodsJson(state, account, goods, State.integer(line, "count"));
            double amount = price(goods) * State.integer(line, "count");
            JsonArray coupons = new JsonArray();
            double off = 0;
            for (JsonElement c : State.array(line, "couponIds")) {
                JsonObject coupon = coupon(state, c.getAsString());
                if (coupon != null) {
                    off += coupon.get("price").getAsDouble();
                    coupons.add(couponJson(coupon));
                }
            }
            detail.addProperty("allClassNum", State.integer(goods, "classNum") * State.integer(line, "count"));
            detail.addProperty("surClassNum", State.integer(goods, "classNum") * State.integer(line, "count"));
            detail.addProperty("allActiveLife", State.integer(goods, "activeLife"));
            detail.addProperty("amount", money(amount));
            detail.addProperty("payAmount", money(Math.max(0, amount - off)));
            detail.add("orderDetailCoupons", coupons);
            details.add(detail);
        }
        json.add("orderDetailInfos", details);
        return json;
    }

    private static JsonObject couponJson(JsonObject coupon) {
        JsonObject json = new JsonObject();
        int days = State.integer(coupon, "expireDays");
        json.addProperty("id", State.string(coupon, "id"));
        json.addProperty("price", coupon.get("price").getAsDouble());
        json.addProperty("expireAt", LocalDateTime.now().plusDays(days).format(DAY));
        json.addProperty("leftDays", days);
        return json;
    }

    /**
     * What the order costs: each line's price times its count, less its coupons, never below 0.
     */
    private static String amount(State state, State.Account account, JsonObject order) {
        double total = 0;
        for (JsonElement l : State.array(order, "lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = goods(state, State.string(line, "goodsId"));
            double amount = goods == null ? 0 : price(goods) * State.integer(line, "count");
            for (JsonElement c : State.array(line, "couponIds")) {
                JsonObject coupon = coupon(state, c.getAsString());
                amount -= coupon == null ? 0 : coupon.get("price").getAsDouble();
            }
            total += Math.max(0, amount);
        }
        return money(total);
    }

    /**
     * The price a unit sells at: the flash-sale price, else the discounted price.
     */
    private static double price(JsonObject goods) {
        String pay = State.string(goods, "payPrice");
        boolean sale = pay != null && !pay.isEmpty() && Double.parseDouble(pay) != 0;
        return Double.parseDouble(sale ? pay : State.string(goods, "lastPrice"));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * The stored status, read as expired once an unpaid order's pay time is over. A seeded order
     * ("daysAgo") gets its number and times on first read.
     */
    private static int status(JsonObject order) {
        if (!order.has("payExpireAt")) {
            LocalDateTime placed = LocalDateTime.now().minusDays(State.integer(order, "daysAgo"));
            order.addProperty("orderNo", "DS" + placed.format(NUMBER) + State.string(order, "id").substring(1));
            order.addProperty("createAt", placed.format(TIME));
            order.addProperty("updateAt", placed.plusMinutes(State.integer(order, "status") == PAID ? 5 : 0).format(TIME));
            order.addProperty("payExpireAt", millis(placed.plusMinutes(PAY_MINUTES)));
        }
        int status = State.integer(order, "status");
        boolean late = order.get("payExpireAt").getAsLong() < System.currentTimeMillis();
        return (status == UNPAID || status == PAYING) && late ? EXPIRED : status;
    }

    /**
     * Units of a goods the user bought in paid orders.
     */
    private static int bought(State state, State.Account account, String goodsId) {
        int units = 0;
        for (JsonObject order : owned(state, "orders", account)) {
            if (status(order) == PAID) {
                for (JsonElement l : State.array(order, "lines")) {
                    if (goodsId.equals(State.string(l.getAsJsonObject(), "goodsId"))) {
                        units += State.integer(l.getAsJsonObject(), "count");
                    }
                }
            }
        }
        return units;
    }

    /**
     * Units of the goods the user may still buy.
     */
    private static int left(State state, State.Account account, JsonObject goods) {
        return State.integer(goods, "limitBuyCount") - bought(state, account, State.string(goods, "id"));
    }

    /**
     * The user's coupon of this id if it is not expired and no live order holds it; else null.
     */
    private static JsonObject freeCoupon(State state, State.Account account, String id) {
        JsonObject coupon = coupon(state, id);
        if (coupon == null || coupon.get("userId").getAsLong() != account.id
                || State.integer(coupon, "expireDays") < 0) {
            return null;
        }
        JsonObject holder = null;
        for (JsonElement o : state.seedArray("orders")) {
            if (String.valueOf(State.string(o.getAsJsonObject(), "id")).equals(State.string(coupon, "orderId"))) {
                holder = o.getAsJsonObject();
            }
        }
        return holder != null && status(holder) != EXPIRED ? null : coupon;
    }

    private static JsonObject goods(State state, String id) {
        return byId(state.seedArray("goods"), id);
    }

    private static JsonObject coupon(State state, String id) {
        return byId(state.seedArray("coupons"), id);
    }

    private static JsonObject order(State state, State.Account account, String id) {
        JsonObject order = byId(state.seedArray("orders"), id);
        return order != null && order.get("userId").getAsLong() == account.id ? order : null;
    }

    private static JsonObject cartLine(State state, State.Account account, String goodsId) {
        for (JsonObject line : owned(state, "carts", account)) {
            if (State.string(line, "goodsId").equals(goodsId)) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The records of a seed list whose "userId" is the account's, in list order.
     */
    private static List<JsonObject> owned(State state, String list, State.Account account) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state.seedArray(list)) {
            if (e.getAsJsonObject().get("userId").getAsLong() == account.id) {
                records.add(e.getAsJsonObject());
            }
        }
        return records;
    }

    /**
     * Removes the account's records of a list whose id is among ids; gives how many went.
     */
    private static int remove(State state, String list, State.Account account, List<String> ids) {
        JsonArray records = state.seedArray(list);
        int removed = 0;
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            if (record.get("userId").getAsLong() == account.id && ids.contains(State.string(record, "id"))) {
                records.remove(i);
                removed++;
            }
        }
        return removed;
    }

    private static List<String> ids(Request request) {
        return ids(request, "ids");
    }

    private static List<String> ids(Request request, String field) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(request.field(field) == null ? "" : request.field(field)).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * The next free id of a list: prefix and one more than the highest number in use.
     */
    private static String nextId(State state, String list, String prefix) {
        int max = 0;
        for (JsonElement e : state.seedArray(list)) {
            String id = State.string(e.getAsJsonObject(), "id");
            if (id.startsWith(prefix)) {
                try {
                    max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    // an id of another form takes no number
                }
            }
        }
        return prefix + (max + 1);
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
