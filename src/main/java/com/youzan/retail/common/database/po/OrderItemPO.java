/*
 * Holds one line of an order: product ids, descriptive text, price and amount figures, weight,
 * type codes, name and picture. OrderItemPODao stores it in ORDER_ITEM_PO, using itemId as the
 * auto-incremented key and orderNo to group the lines of one order. All fields are nullable
 * wrappers. Nothing here computes or checks the figures, so any relation between prices and
 * amounts is kept by the code that fills them in.
 */
package com.youzan.retail.common.database.po;

public class OrderItemPO {
    /**
     * Primary key. Leave it null before insert so the database assigns it; it is then set from the
     * new row id.
     */
    private Long itemId;
    /**
     * Shared by all lines of the same order; OrderItemPODao.queryByOrderNo matches it exactly.
     */
    private String orderNo;
    /**
     * 商品skuId
     */
    private Long productSkuId;
    /**
     * 商品spuId
     */
    private Long productSpuId;
    /**
     * 商品sku编码
     */
    private String skuNo;
    /**
     * 商品规格
     */
    private String specifications;
    /**
     * 商品单位
     */
    private String unit;
    /**
     * 原价
     */
    private Long originPrice;
    /**
     * 销售价
     */
    private Long salePrice;
    /**
     * 实际价格
     */
    public Long realPrice;
    /**
     * 原始金额
     */
    public Long originAmount;
    /**
     * 优惠金额
     */
    public Long promotionAmount;
    /**
     * 金额
     */
    private Long amount;
    /**
     * 商品重量
     */
    private Long weight;
    /**
     * 商品类型
     */
    private Integer productType;
    /**
     * 定价方式
     */
    private Integer pricingStrategy;

    /**
     * 商品名称
     */
    private String productName;

    //商品图片
    private String picUrl;

    /**
     * Leaves every field null; callers fill the item through the setters.
     */
    public OrderItemPO() {
    }

    /**
     * OrderItemPODao.readEntity passes columns 0 to 17 in exactly this parameter order. Many
     * parameters share a type, so a reordering would compile and silently swap values such as
     * originPrice and salePrice.
     */
    public OrderItemPO(Long itemId, String orderNo, Long productSkuId, Long productSpuId, String skuNo, String specifications, String unit, Long originPrice, Long salePrice, Long realPrice, Long originAmount, Long promotionAmount, Long amount, Long weight, Integer productType, Integer pricingStrategy, String productName, String picUrl) {
        this.itemId = itemId;
        this.orderNo = orderNo;
        this.productSkuId = productSkuId;
        this.productSpuId = productSpuId;
        this.skuNo = skuNo;
        this.specifications = specifications;
        this.unit = unit;
        this.originPrice = originPrice;
        this.salePrice = salePrice;
        // realPrice, originAmount and promotionAmount are public fields as well as having
        // accessors, so code can change them without going through the setters.
        this.realPrice = realPrice;
        this.originAmount = originAmount;
        this.promotionAmount = promotionAmount;
        this.amount = amount;
        this.weight = weight;
        this.productType = productType;
        this.pricingStrategy = pricingStrategy;
        this.productName = productName;
        this.picUrl = picUrl;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    /**
     * OrderItemPODao also calls this after an insert, replacing any value set here with the
     * assigned row id.
     */
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPricingStrategy(Integer pricingStrategy) {
        this.pricingStrategy = pricingStrategy;
    }

    public void setProductSkuId(Long productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public Long getProductSkuId() {
        return productSkuId;
    }

    public void setProductSpuId(Long productSpuId) {
        this.productSpuId = productSpuId;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public Long getProductSpuId() {
        return productSpuId;
    }

    public void setOriginPrice(Long originPrice) {
        this.originPrice = originPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSalePrice(Long salePrice) {
        this.salePrice = salePrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }

    public Long getOriginPrice() {
        return originPrice;
    }

    public void setRealPrice(Long realPrice) {
        this.realPrice = realPrice;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public void setOriginAmount(Long originAmount) {
        this.originAmount = originAmount;
    }

    public Long getAmount() {
        return amount;
    }

    public void setPromotionAmount(Long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public Long getWeight() {
        return weight;
    }

    public Integer getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getPricingStrategy() {
        return pricingStrategy;
    }

    public Long getRealPrice() {
        return realPrice;
    }

    public Long getOriginAmount() {
        return originAmount;
    }

    public Long getPromotionAmount() {
        return promotionAmount;
    }
}
