package com.prisavo.beibuwan.d;

/**
 * EventBus event of a highway passage push, shown in the exit dialog. The receiver sets the order
 * values; the screens read them in the same order as title, subtitle, author, summary, remark,
 * status, token and amount.
 */
public class ProfileData {
    private String plateNumber, carPhoto, entry, exitPosition, payState, payment;
    private int paymentType;
    private double discountFee;

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getTitle() {
        return plateNumber;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getSubtitle() {
        return carPhoto;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getAuthor() {
        return entry;
    }

    public void setExitPosition(String exitPosition) {
        this.exitPosition = exitPosition;
    }

    public String getSummary() {
        return exitPosition;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getRemark() {
        return payState;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getStatus() {
        return paymentType;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getToken() {
        return payment;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public double getAmount() {
        return discountFee;
    }
}
