package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The payment provider's notice as a test plays it (tests only): the order that a signed pay
 * request names, while it waits for its payment, becomes paid in the in-process server.
 */
public final class PaymentNotice {

    private static final Pattern ORDER_NO = Pattern.compile("\"out_trade_no\"\\s*:\\s*\"([^\"]+)\"");

    private PaymentNotice() {
    }

    /** Marks paid the order of this signed request; false if none waits for it. */
    public static boolean paid(StubServer server, String orderInfo) {
        Matcher matcher = ORDER_NO.matcher(orderInfo);
        if (!matcher.find()) {
            return false;
        }
        State state = server.state();
        synchronized (state) {
            for (JsonElement e : state.seedArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (matcher.group(1).equals(State.string(order, "orderNo"))
                        && order.get("status").getAsInt() == ShopRoutes.PAYING) {
                    order.addProperty("status", ShopRoutes.PAID);
                    return true;
                }
            }
        }
        return false;
    }
}
