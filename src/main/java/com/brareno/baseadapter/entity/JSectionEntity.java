package com.brareno.baseadapter.entity;

public abstract class JSectionEntity  implements SectionEntity{

    @Override
    public int getItemType() {
        // -99: section header view type, -100: section item view type
        return isHeader() ? -99 : -100;
    }
}
