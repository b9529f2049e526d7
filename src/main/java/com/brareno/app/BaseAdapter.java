/*
 * Adapter contract with item count and BaseItem lookup by position, plus helper methods.
 */
package com.brareno.app;

import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;

public interface BaseAdapter extends MainThreadHelper, ResourceHelper {

    int getItemCount();

    BaseItem getItem(int position);
}
