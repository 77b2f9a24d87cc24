package com.jalrotor.appcollection.mm.msv.data;

/**
 * Remembers the TV listings view filter (favourites, all, ...) and the chosen category.
 */
public class TVListingsUserPrefFilter extends BaseFilter {

    private int view;
    private String category;
    private int categoryIndex;

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }
}
