/*
 * Gson maps the snake_case JSON keys to these fields through @SerializedName. The fields use boxed
 * types, so a key absent from the response leaves its field null rather than 0.
 */
package com.youzan.retail.goods.http.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A category as the category query returns it; CategoryDTPConverter copies it into the database
 * Category field by field.
 */
public class CategoryDTO {

    /**
     * Boxed Long, so callers must check for null before unboxing.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("kdt_id")
    private Long kdtId;

    @SerializedName("name")
    private String name;

    @SerializedName("parent_id")
    private Long parentId;

    /**
     * A missing "score" stays null, so callers that unbox it must check for null first.
     */
    @SerializedName("score")
    private Integer score;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
