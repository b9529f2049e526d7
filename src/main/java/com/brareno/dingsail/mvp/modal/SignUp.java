/*
 * Carries one record of class, grade, subject, price, discount, payment and count values, plus a
 * list of Coupon objects, and passes it between Android components as a Parcelable. Most accessors
 * return fields as stored, but several normalise on read: the discount date getters keep only the
 * first 10 characters, the amount and coupon price getters strip trailing decimal zeros through
 * removeTrim, and getBuyCount turns 0 into 1. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order with the same types, and CREATOR is how the framework rebuilds
 * an instance from a Parcel.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class SignUp implements Parcelable {
    private String id;
    private int listCount = 0;
    private int payState = 0;//付款状态
    private int status = 0;
    private int userBuyCount = 0;
    private int limitBuyCount = 0;
    private int discountAmountState = 0;
    private int progress = 0;
    private String updateAt;
    private String shareUrl;
    private String name;
    private int classTypeId;
    private int allActiveLife;
    /**
     * Held as float and parcelled with writeFloat, while setAllClassNum and setSurClassNum take
     * int, so a value set through them is a whole number widened to float, e.g. 12 becomes 12.0f.
     */
    private float allClassNum;
    private float surClassNum;
    private String classTypeName;
    private int peopleNum = 0;
    private int gradeId;
    private String gradeName;
    private int subjectId;
    private String subjectName;
    private int classNum;
    /**
     * Money values are kept as strings; getAmount, getPayAmount, getGiveCouponPrice and
     * getAmountPrice pass them through removeTrim, while getPrice, getDiscount and the other plain
     * getters return them unchanged.
     */
    private String price;
    private String discount;
    private String reduceAmount;
    private String discountAmount;
    private int giveClassNum = 0;
    private int activeLife = 0;
    private String discountBeginAt;
    private String discountEndAt;
    private int payTimeLimit = 0;
    private String payBeginAt;
    private String payEndAt;
    private String payPrice;
    private String giveCouponPrice;
    private String giveCouponDays;
    private int rootOrgId;
    private String createAt;
    private int del;

    private int buyCount;
    private String lastPrice;
    private String registerCount;
    private int soldCount = 0;
    private String amount;
    private String payAmount;

    /**
     * Has no accessor in this class and is only moved through the Parcel: written with
     * writeTypedList and rebuilt with Coupon.CREATOR, so the receiving side gets a newly built
     * list.
     */
    private ArrayList<Coupon> orderDetailCoupons;

    public int getUserBuyCount() {
        return userBuyCount;
    }

    public void setUserBuyCount(int userBuyCount) {
        this.userBuyCount = userBuyCount;
    }

    public int getLimitBuyCount() {
        return limitBuyCount;
    }

    public void setLimitBuyCount(int limitBuyCount) {
        this.limitBuyCount = limitBuyCount;
    }

    public float getAllClassNum() {
        return allClassNum;
    }

    public void setAllClassNum(int allClassNum) {
        this.allClassNum = allClassNum;
    }

    public float getSurClassNum() {
        return surClassNum;
    }

    public void setSurClassNum(int surClassNum) {
        this.surClassNum = surClassNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public String getPrice() {
        return price;
    }

    public int getGiveClassNum() {
        return giveClassNum;
    }

    public void setGiveClassNum(int giveClassNum) {
        this.giveClassNum = giveClassNum;
    }

    public int getAllActiveLife() {
        return allActiveLife;
    }

    public void setAllActiveLife(int allActiveLife) {
        this.allActiveLife = allActiveLife;
    }

    public int getActiveLife() {
        return activeLife;
    }

    public void setActiveLife(int activeLife) {
        this.activeLife = activeLife;
    }

    public String getDiscountBeginAt() {
        // Returns "" for null or empty, otherwise the first 10 characters of the stored value; a
        // non-empty value must be at least 10 characters long, because substring(0, 10) throws
        // StringIndexOutOfBoundsException on anything shorter. For a 19-character value only
        // characters 0 to 9 come back.
        return TextUtils.isEmpty(discountBeginAt) ? "" : discountBeginAt.substring(0, 10);
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getDiscountAmountState() {
        return discountAmountState;
    }

    public void setDiscountAmountState(int discountAmountState) {
        this.discountAmountState = discountAmountState;
    }

    public void setDiscountBeginAt(String discountBeginAt) {
        this.discountBeginAt = discountBeginAt;
    }

    public String getDiscountEndAt() {
        // Same rule as getDiscountBeginAt: "" for null or empty, otherwise the first 10
        // characters.
        return TextUtils.isEmpty(discountEndAt) ? "" : discountEndAt.substring(0, 10);
    }

    public void setDiscountEndAt(String discountEndAt) {
        this.discountEndAt = discountEndAt;
    }

    public int getPayTimeLimit() {
        return payTimeLimit;
    }

    public void setPayTimeLimit(int payTimeLimit) {
        this.payTimeLimit = payTimeLimit;
    }

    public String getPayBeginAt() {
        return payBeginAt;
    }

    public void setPayBeginAt(String payBeginAt) {
        this.payBeginAt = payBeginAt;
    }

    public String getPayEndAt() {
        return payEndAt;
    }

    public String getEndAt() {
        // Prefers payEndAt and falls back to discountEndAt only when payEndAt is null or empty;
        // unlike getDiscountEndAt, the fallback is returned untruncated and may itself be null.
        return TextUtils.isEmpty(payEndAt) ? discountEndAt : payEndAt;
    }

    public void setPayEndAt(String payEndAt) {
        this.payEndAt = payEndAt;
    }

    public String getGiveCouponPrice() {
        // A null or empty field is overwritten with "" before it is returned, so a later
        // writeToParcel sends "" rather than null; any other value goes through removeTrim, e.g.
        // "5.50" becomes "5.5" and "10.00" becomes "10".
        return TextUtils.isEmpty(giveCouponPrice) ? (giveCouponPrice = "") : removeTrim(giveCouponPrice);
    }

    public void setGiveCouponPrice(String giveCouponPrice) {
        this.giveCouponPrice = giveCouponPrice;
    }

    public String getGiveCouponDays() {
        return giveCouponDays;
    }

    public void setGiveCouponDays(String giveCouponDays) {
        this.giveCouponDays = giveCouponDays;
    }

    public int getRootOrgId() {
        return rootOrgId;
    }

    public void setRootOrgId(int rootOrgId) {
        this.rootOrgId = rootOrgId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getBuyCount() {
        // A stored 0, which is also the field's default when nothing was set, is reported as 1;
        // any other value, negative ones included, is returned as is.
        return buyCount == 0 ? 1 : buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }


    public String getLastPrice() {
        return lastPrice;
    }

    public float getAmountPrice() {
        // Picks payPrice unless it is null, empty or exactly "0", in which case lastPrice is used,
        // then strips trailing decimal zeros and parses with Float.valueOf. Example: payPrice "0"
        // and lastPrice "12.50" gives "12.5" and then 12.5f; payPrice "0.00" is not equal to "0",
        // so it is kept and parses to 0f. The chosen string must be non-null and numeric, or
        // removeTrim or Float.valueOf throws.
        return Float.valueOf(removeTrim(TextUtils.isEmpty(payPrice) || payPrice.equals("0") ? lastPrice : payPrice));
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public String getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(String registerCount) {
        this.registerCount = registerCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public String getUpdateAt() {
        // Maps null to "" so callers can show or compare it without a null check; unlike the
        // discount dates it is not truncated.
        return TextUtils.isEmpty(updateAt) ? "" :updateAt;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getAmount() {
        // Both amounts go through removeTrim, which calls indexOf on the value, so amount and
        // payAmount must be non-null when these getters run.
        return removeTrim(amount);
    }

    public String getPayAmount() {
        return removeTrim(payAmount);
    }

    public String getName() {
        return name;
    }


    public int getProgress() {
        return progress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Strips zeros after a decimal point and then a dangling point: "12.50" becomes "12.5", and
     * "3.00" becomes "3." and then "3". The indexOf(".") > 0 guard leaves strings without a point
     * untouched, so "100" is not cut to "1"; a string whose point is at index 0, such as ".50", is
     * also returned as is. The argument must not be null.
     */
    public static String removeTrim(String str) {
        return str.indexOf(".") > 0 ? str.replaceAll("0+?$", "").replaceAll("[.]$", "") : str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.listCount);
        dest.writeInt(this.payState);
        dest.writeInt(this.status);
        dest.writeInt(this.userBuyCount);
        dest.writeInt(this.limitBuyCount);
        dest.writeInt(this.discountAmountState);
        dest.writeString(this.updateAt);
        dest.writeString(this.shareUrl);
        dest.writeString(this.name);
        dest.writeInt(this.classTypeId);
        dest.writeInt(this.progress);
        dest.writeInt(this.allActiveLife);
        dest.writeFloat(this.allClassNum);
        dest.writeFloat(this.surClassNum);
        dest.writeString(this.classTypeName);
        dest.writeInt(this.peopleNum);
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeInt(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeInt(this.classNum);
        dest.writeString(this.price);
        dest.writeString(this.discount);
        dest.writeInt(this.giveClassNum);
        dest.writeString(this.reduceAmount);
        dest.writeInt(this.activeLife);
        dest.writeString(this.discountAmount);
        dest.writeString(this.discountBeginAt);
        dest.writeString(this.discountEndAt);
        dest.writeInt(this.payTimeLimit);
        dest.writeString(this.payBeginAt);
        dest.writeString(this.payEndAt);
        dest.writeString(this.payPrice);
        dest.writeString(this.giveCouponPrice);
        dest.writeString(this.giveCouponDays);
        dest.writeInt(this.rootOrgId);
        dest.writeString(this.createAt);
        dest.writeInt(this.del);
        // Writes the raw field rather than getBuyCount, so a stored 0 stays 0 after a round trip.
        dest.writeInt(this.buyCount);
        dest.writeString(this.lastPrice);
        dest.writeInt(this.soldCount);
        dest.writeString(this.registerCount);
        dest.writeString(this.amount);
        dest.writeString(this.payAmount);
        dest.writeTypedList(this.orderDetailCoupons);
    }

    /**
     * Being the only declared constructor, it removes Java's implicit no-arg constructor; it reads
     * the fields in exactly the order writeToParcel wrote them, ending with the coupon list
     * rebuilt through Coupon.CREATOR.
     */
    protected SignUp(Parcel in) {
        this.id = in.readString();
        this.listCount = in.readInt();
        this.payState = in.readInt();
        this.status = in.readInt();
        this.userBuyCount = in.readInt();
        this.limitBuyCount = in.readInt();
        this.discountAmountState = in.readInt();
        this.updateAt = in.readString();
        this.shareUrl = in.readString();
        this.name = in.readString();
        this.classTypeId = in.readInt();
        this.progress = in.readInt();
        this.allActiveLife = in.readInt();
        this.allClassNum = in.readFloat();
        this.surClassNum = in.readFloat();
        this.classTypeName = in.readString();
        this.peopleNum = in.readInt();
        this.gradeId = in.readInt();
        this.gradeName = in.readString();
        this.subjectId = in.readInt();
        this.subjectName = in.readString();
        this.classNum = in.readInt();
        this.price = in.readString();
        this.discount = in.readString();
        this.giveClassNum = in.readInt();
        this.reduceAmount = in.readString();
        this.activeLife = in.readInt();
        this.discountAmount = in.readString();
        this.discountBeginAt = in.readString();
        this.discountEndAt = in.readString();
        this.payTimeLimit = in.readInt();
        this.payBeginAt = in.readString();
        this.payEndAt = in.readString();
        this.payPrice = in.readString();
        this.giveCouponPrice = in.readString();
        this.giveCouponDays = in.readString();
        this.rootOrgId = in.readInt();
        this.createAt = in.readString();
        this.del = in.readInt();
        this.buyCount = in.readInt();
        this.lastPrice = in.readString();
        this.soldCount = in.readInt();
        this.registerCount = in.readString();
        this.amount = in.readString();
        this.payAmount = in.readString();
        this.orderDetailCoupons = in.createTypedArrayList(Coupon.CREATOR);
    }

    /**
     * Android looks up this public static field by name to rebuild SignUp objects from a Parcel,
     * and uses newArray for typed arrays of them.
     */
    public static final Parcelable.Creator<SignUp> CREATOR = new Parcelable.Creator<SignUp>() {
        @Override
        public SignUp createFromParcel(Parcel source) {
            return new SignUp(source);
        }

        @Override
        public SignUp[] newArray(int size) {
            return new SignUp[size];
        }
    };
}
