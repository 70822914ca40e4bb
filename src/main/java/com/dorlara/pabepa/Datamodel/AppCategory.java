/*
 * Gson response carrying a Category list under "CategoryList" and a "State" int, which has no
 * getter here.
 */
package com.dorlara.pabepa.Datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppCategory
{
    @SerializedName("CategoryList")
    private List<Category> CategoryList;

    @SerializedName("State")
    private int state;

    public List<Category> getCategoryList()
    {
        return CategoryList;
    }

    public void setCategoryList(List<Category> categoryList)
    {
        CategoryList = categoryList;
    }
}
