/*
 * Binds one comment into a compact list row: nickname, star rating, content text and time are
 * written through the helper, and the avatar is handed to the row's AvatarView.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.widget.AvatarView;

public class CommentListItem extends BaseItem {
    private Comment mComment;

    public CommentListItem(Comment comment) {
        mComment = comment;
    }

    public Comment getComment() {
        return mComment;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int p) {
        // Values are set exactly as the comment returns them, with no null-to-empty conversion.
        helper.setText(R.id.comment_nick, getComment().getNickname())
                .setRating(R.id.comment_star, getComment().getStar())
                .setText(R.id.comment_content, getComment().getContent())
                .setText(R.id.comment_time, getComment().getAt());

        AvatarView avatarView = helper.findViewById(R.id.comment_avatar);
        avatarView.setAvatar(getComment().getAvatar());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_comment_list;
    }
}
