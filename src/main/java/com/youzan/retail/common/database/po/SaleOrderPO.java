/*
 * Holds one sale order as a greenDAO entity. The constructor and setters carry the order's column
 * values. getOrderItems lazily loads the order's line items by passing orderNo to
 * OrderItemPODao.queryByOrderNo, using the DaoSession given through setDaoSession. The item list
 * is not a constructor argument and is cached on first load. setDaoSession must therefore run
 * before the first getOrderItems call, and later changes to orderNo do not change the list
 * returned.
 */
package com.youzan.retail.common.database.po;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SaleOrderPO {

    /**
     * Row key; it is separate from orderSn and orderNo, which this class treats as plain values.
     */
    private Long localId;

    private String orderSn;

    /**
     * getOrderItems looks up line items with this value, so it has to be set before the first
     * getOrderItems call for the list to match this order.
     */
    private String orderNo;

    private Long kdtId;

    private Integer status;

    private String remark;

    private Integer orderType;

    private Long createTime;

    private Long updateTime;

    private String channel;

    private String customerName;

    private Integer payStatus;

    private Long payAmount;

    private Long discountAmount;

    private Long freightAmount;

    private Long refundAmount;

    private Long paidAmount;

    private String deliveryAddress;

    private Long closeTime;

    private Long payTime;

    private String deliveryNo;

    private String receiverName;

    private String receiverPhone;

    /**
     * Cached line items. Null means not yet loaded; once non-null, the same list is returned on
     * every later call.
     */
    private List<OrderItemPO> orderItems;

    /**
     * orderItems and the session fields are not parameters, so a constructed order starts with no
     * session and no items loaded.
     */
    public SaleOrderPO(Long localId, String orderSn, String orderNo, Long kdtId, Integer status, String remark,
            Integer orderType, Long createTime, Long updateTime, String channel,
            String customerName, Integer payStatus, Long payAmount, Long discountAmount,
            Long freightAmount, Long refundAmount, Long paidAmount, String deliveryAddress,
            Long closeTime, Long payTime, String deliveryNo, String receiverName,
            String receiverPhone) {
        this.localId = localId;
        this.orderSn = orderSn;
        this.orderNo = orderNo;
        this.kdtId = kdtId;
        this.status = status;
        this.remark = remark;
        this.orderType = orderType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.channel = channel;
        this.customerName = customerName;
        this.payStatus = payStatus;
        this.payAmount = payAmount;
        this.discountAmount = discountAmount;
        this.freightAmount = freightAmount;
        this.refundAmount = refundAmount;
        this.paidAmount = paidAmount;
        this.deliveryAddress = deliveryAddress;
        this.closeTime = closeTime;
        this.payTime = payTime;
        this.deliveryNo = deliveryNo;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
    }

    /**
     * Leaves every field null, including localId and orderItems.
     */
    public SaleOrderPO() {
    }

    public Long getLocalId() {
        return localId;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setDiscountAmount(Long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setFreightAmount(Long freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getDiscountAmount() {
        return discountAmount;
    }

    public void setRefundAmount(Long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Long getFreightAmount() {
        return freightAmount;
    }

    public void setPaidAmount(Long paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public Long getPayTime() {
        return payTime;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<OrderItemPO> getOrderItems() {
        // Loads only while the cache is null, so items stored after the first successful load are
        // not seen by this instance.
        if (orderItems == null) {
            final DaoSession daoSession = this.daoSession;
            // Throws DaoException when no session is attached, for example on an order built with
            // new that was never given one through setDaoSession.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemPODao targetDao = daoSession.getOrderItemPODao();
            // The query runs outside the lock, so concurrent first callers may each run it.
            List<OrderItemPO> orderItemsNew = targetDao
                    .queryByOrderNo(orderNo);
            synchronized (this) {
                // A second check inside the lock lets the first finished load win. A later racing
                // result is discarded, so all callers share one list instance.
                if (orderItems == null) {
                    orderItems = orderItemsNew;
                }
            }
        }
        return orderItems;
    }

    public Long getRefundAmount() {
        return refundAmount;
    }

    public Long getPaidAmount() {
        return paidAmount;
    }

    public String getChannel() {
        return channel;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDaoSession(DaoSession daoSession) {
        // Passing null detaches the order. getOrderItems then throws unless the list is already
        // cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSaleOrderPODao() : null;
    }

    private transient SaleOrderPODao myDao;

    private transient DaoSession daoSession;
}
