/*
 * Holds a captcha token, a public key and encoded image data as Gson parses them, and turns the
 * image data into a Bitmap or a Drawable on request.
 */
package com.brareno.dingsail.mvp.modal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brareno.dingsail.App;
import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

public class VerificationCode {

    @SerializedName("token")
    private String token;

    @SerializedName("publicKey")
    private String publicKey;

    @SerializedName("img")
    private String imageData;

    public String getToken() {
        return token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Returns null when decoding throws or when the bytes are not an image BitmapFactory can read.
     * It decodes again on each call.
     */
    public Bitmap getImage() {
        try {
            byte[] b = $.base64.decodeToBytes(imageData);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes the same way as getImage(), then wraps the result in a BitmapDrawable that uses the
     * resources from App.getInstance().
     */
    public Drawable getDrawableImage() {
        try {
            byte[] b = $.base64.decodeToBytes(imageData);
            return new BitmapDrawable(
                    App.getInstance().getResources(),
                    BitmapFactory.decodeByteArray(b, 0, b.length));
        } catch (Exception e) {
            return null;
        }
    }

}
