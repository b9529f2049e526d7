/*
 * Holds the signed-in user's profile as Gson fills it from the server's JSON, and carries it
 * between Android components as a Parcelable. Fields with @SerializedName take the JSON key named
 * there; the others have none, so Gson maps them under their own field names. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR builds
 * instances through that constructor, so a field added on one side must be added at the same
 * position on the other. Several getters return a fallback instead of an empty or null raw field.
 */
package com.brareno.dingsail.mvp.modal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * the logged user model
 *
 */
public class User implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("age")
    private int age;

    /**
     * Holds encoded image data, not a URL: getAvatar() turns it into a Bitmap and getAvatarData()
     * returns it unchanged.
     */
    @SerializedName("icon")
    private String avatar;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("firstLoginCoupon")
    private int firstLoginCoupon = 0;

    @SerializedName("sign")
    private String sign;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("relativePhone")
    private String relativePhone;

    @SerializedName("rootOrgPhone")
    private String orgPhone;

    @SerializedName("successToken")
    private String token;

    @SerializedName("type")
    private int type;

    @SerializedName("sex")
    private String sex;

    @SerializedName("relativeName")
    private String relativeName;

    @SerializedName("schoolYearName")
    private String gradeLevel;

    @SerializedName("gradeName")
    private String grade;

    @SerializedName("areaName")
    private String location;

    /**
     * Filled from the key noAccessCount, and commentCount below from accessCount, so the field
     * names do not match the JSON keys.
     */
    @SerializedName("noAccessCount")
    private int uncommentCount;

    @SerializedName("accessCount")
    private int commentCount;

    /**
     * The JSON key really is spelled subjectss, and renaming it to match the field would stop Gson
     * from filling this list.
     */
    @SerializedName("subjectss")
    private List<Subject> subjects;

    @SerializedName("funsName")
    private List<String> permissions;

    @SerializedName("imaccount")
    private String imAccount;

    /**
     * Filled from the JSON key password and returned by getImPassword(). The password handled by
     * setPassword and getPassword is kept in loginPassword instead.
     */
    @SerializedName("password")
    private String imPassword;

    /**
     * Holds Subject entries whose getValue() texts getClassInfo() appends after the grade.
     */
    @SerializedName("classInfos")
    private List<Subject> classInfos;

    @SerializedName("captchaCode")
    private VerificationCode verificationCode;

    private String phoneNumber;

    private int useTime, restTime;
    private String leftEye, rightEye;

    // login password
    private String loginPassword;
    private boolean rememberPassword;

    private boolean showReportGoodClass;
    private boolean tourist;
    private boolean bindWeChat;

    /**
     * These are the values for the type field, and the Type annotation below limits ints annotated
     * with it to these two.
     */
    public static final int CHILD = 0;
    public static final int PARENT = 1;

    /**
     * Source retention keeps this annotation for lint checks on the source only, and it is absent
     * from the compiled class.
     */
    @IntDef({CHILD, PARENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Reads the values back in writeToParcel's order. A single mismatch shifts every later read
     * and fills fields with the wrong values.
     */
    protected User(Parcel in) {
        this.id = in.readLong();
        this.age = in.readInt();
        this.avatar = in.readString();
        this.baseUrl = in.readString();
        this.sign = in.readString();
        this.nickname = in.readString();
        this.relativePhone = in.readString();
        this.orgPhone = in.readString();
        this.token = in.readString();
        this.type = in.readInt();
        this.sex = in.readString();
        this.relativeName = in.readString();
        this.gradeLevel = in.readString();
        this.grade = in.readString();
        this.location = in.readString();
        this.uncommentCount = in.readInt();
        this.commentCount = in.readInt();
        this.firstLoginCoupon = in.readInt();
        // A list written as null by writeTypedList comes back null here, not as an empty list.
        this.subjects = in.createTypedArrayList(Subject.CREATOR);
        this.permissions = in.createStringArrayList();
        this.imAccount = in.readString();
        this.iconUrl = in.readString();
        this.imPassword = in.readString();
        this.classInfos = in.createTypedArrayList(Subject.CREATOR);
        this.phoneNumber = in.readString();
        this.useTime = in.readInt();
        this.restTime = in.readInt();
        this.leftEye = in.readString();
        this.rightEye = in.readString();
        this.loginPassword = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        this.showReportGoodClass = in.readByte() != 0;
        this.rememberPassword = in.readByte() != 0;
        this.tourist = in.readByte() != 0;
        this.bindWeChat = in.readByte() != 0;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public boolean isShowReportGoodClass() {
        return showReportGoodClass;
    }

    public void setShowReportGoodClass(boolean showReportGoodClass) {
        this.showReportGoodClass = showReportGoodClass;
    }

    public long getId() {
        return id;
    }

    public int getAge() {
        return age;
    }

    /**
     * Counts whole years from a yyyy-MM-dd date to today: it subtracts the years, then takes one
     * off if this year's birthday is still ahead. For someone born in year Y on a day later this
     * year, cal lands on that day, which is after now, so the result is currentYear − Y − 1.
     */
    public static int getAge(String birthDay) {
        Calendar birth = Calendar.getInstance();
        // now is copied before birth changes, so both start at the current instant. If birthDay is
        // null or cannot be parsed, the exception is swallowed, birth stays equal to now, and the
        // result is 0.
        Calendar now = (Calendar) birth.clone();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthDay));
        } catch (Exception ignore) {
        }
        // this year's birthday
        Calendar cal = (Calendar) now.clone();
        // cal keeps the current year and time of day and takes only the birth month and day. On
        // the birthday itself cal equals now, so the check below does not subtract and the year
        // counts.
        cal.set(Calendar.MONTH, birth.get(Calendar.MONTH));
        cal.set(Calendar.DATE, birth.get(Calendar.DATE));
        int years = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

        if (cal.getTimeInMillis() > now.getTimeInMillis()) {
            --years;
        }

        // A birth date earlier this year gives 0, and a date in the future gives a negative count,
        // which is clamped to 0.
        if (years <= 0) {
            years = 0;
        }
        return years;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Decodes the stored avatar field again on every call, because the Bitmap is not cached.
     */
    public Bitmap getAvatar() {
        return getAvatar(avatar);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAvatarData() {
        return avatar;
    }

    public int getFirstLoginCoupon() {
        return firstLoginCoupon;
    }

    /**
     * Any exception, whether from the helper or from a null byte array, returns null.
     * BitmapFactory also returns null when the bytes are not an image it can read.
     */
    public static Bitmap getAvatar(String data) {
        try {
            byte[] b = $.base64.decodeToBytes(data);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            return null;
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSign() {
        // Returns a fixed fallback text when the checked value is empty, and otherwise the stored
        // sign unchanged.
        return TextUtils.isEmpty($.nonNullString(sign)) ? "我还没有想到个性签名~" : sign;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelativePhone() {
        return relativePhone;
    }

    public String getOrgPhone() {
        // An empty or null orgPhone is replaced by a fixed fallback number.
        return TextUtils.isEmpty(orgPhone) ? "13000000000" : orgPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public boolean isMale() {
        // True only when sex equals the fixed literal exactly, so null or any other text gives
        // false.
        return "男".equals(sex);
    }

    public VerificationCode getVerificationCode() {
        return verificationCode;
    }

    public List<Subject> getSubjects() {
        // A null list yields a new empty list that is not stored, so items added to it are lost. A
        // non-null list is returned itself, so changing it changes this user.
        if (subjects == null) {
            return new ArrayList<>();
        }
        return subjects;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelativeName() {
        return relativeName;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public String getGrade() {
        return $.nonNullString(grade);
    }

    /**
     * Compares getGrade() with a fixed literal, so any other grade text, including a longer one,
     * gives false.
     */
    public boolean isHigh() {
        return getGrade().equals("高中");
    }

    public String getLocation() {
        return location;
    }

    public int getUncommentCount() {
        return uncommentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return loginPassword;
    }

    public void setPassword(String password) {
        this.loginPassword = password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public String getLeftEye() {
        return leftEye;
    }

    public String getRightEye() {
        return rightEye;
    }

    /**
     * Unlike getSubjects(), this returns null when the JSON had no funsName list.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public String getImAccount() {
        return imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    /**
     * Builds a space-separated summary: the grade, then the grade level if it is not empty, then
     * each class info value in list order. For grade G, level L and class infos A and B the result
     * is "G L A B". With no level and no class infos it is just G.
     */
    public String getClassInfo() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getGrade());
        if (!TextUtils.isEmpty(getGradeLevel())) {
            buffer.append(" ").append(getGradeLevel());
        }
        if (classInfos != null && !classInfos.isEmpty()) {
            for (Subject subject : classInfos) {
                buffer.append(" ").append(subject.getValue());
            }
        }
        return $.nonNullString(buffer.toString());
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings and null lists are recorded as null, and the Parcel constructor restores them
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.baseUrl);
        dest.writeString(this.sign);
        dest.writeString(this.nickname);
        dest.writeString(this.relativePhone);
        dest.writeString(this.orgPhone);
        dest.writeString(this.token);
        dest.writeInt(this.type);
        dest.writeString(this.sex);
        dest.writeString(this.relativeName);
        dest.writeString(this.gradeLevel);
        dest.writeString(this.grade);
        dest.writeString(this.location);
        dest.writeInt(this.uncommentCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.firstLoginCoupon);
        dest.writeTypedList(this.subjects);
        dest.writeStringList(this.permissions);
        dest.writeString(this.imAccount);
        dest.writeString(this.iconUrl);
        dest.writeString(this.imPassword);
        dest.writeTypedList(this.classInfos);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.useTime);
        dest.writeInt(this.restTime);
        dest.writeString(this.leftEye);
        dest.writeString(this.rightEye);
        dest.writeString(this.loginPassword);
        dest.writeByte(showReportGoodClass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rememberPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tourist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bindWeChat ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this static field to rebuild User objects from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
