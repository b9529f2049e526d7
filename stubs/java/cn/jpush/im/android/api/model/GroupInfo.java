package cn.jpush.im.android.api.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush IM SDK (JMessage): a group of the in-process IM replacement, with its id,
 * name, description (the app's server writes a JSON object there, e.g. {"subjectName":"数学"}),
 * avatar and the user names of its members.
 */
public class GroupInfo {

    private final long mGroupId;
    private String mGroupName;
    private String mDescription = "";
    private String mAvatar;
    final Set<String> mMembers = new LinkedHashSet<>();

    GroupInfo(long groupId) {
        mGroupId = groupId;
    }

    public long getGroupID() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Empty until the group is given one.
     */
    public String getGroupDescription() {
        return mDescription;
    }

    public String getAvatar() {
        return mAvatar;
    }

    void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    void setGroupDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
