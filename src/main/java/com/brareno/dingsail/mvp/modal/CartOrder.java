package com.brareno.dingsail.mvp.modal;

/**
 * One line of the user's cart: the goods (a class package, as SignUp) and how many of it. The cart
 * screens tick lines to pay or delete several at once; selected holds that choice and is not sent
 * by the server.
 */
public class CartOrder {

    private String id;
    private SignUp goods;
    private int count;

    private transient boolean selected;

    /**
     * The cart line's id, used to delete it or pay for it.
     */
    public String getId() {
        return id;
    }

    public SignUp getGoods() {
        return goods;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Whether the line is ticked on the cart screen.
     */
    public boolean mIsSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
