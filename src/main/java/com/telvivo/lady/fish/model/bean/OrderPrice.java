/*
 * Derives the amounts an order screen shows from server figures. It goes by order status and, for
 * the list, by whether the viewer created the order and by payment type. Each init method writes
 * totalAmount, then assigns only some of actualAmount, differAmount and refundAmount. Fields a
 * call skips keep their previous values, which are 0 on a fresh object.
 */
package com.telvivo.lady.fish.model.bean;

public class OrderPrice {


    public float actualAmount; // 实际价格
    public float differAmount; // 待补金额，待退金额
    public float refundAmount; // 待退金额
    public float totalAmount; // 总金额

    /**
     * Net effect by status: 1 sets actualAmount, plus differAmount for types 3 and 4 or for the
     * creator with type 1, while a non-creator with type 1 or 2 gets the differAmount argument as
     * actualAmount; 2 sets actualAmount and copies differAmount into refundAmount for every type;
     * 3 sets only actualAmount. Example: status 1, not creator, type 2, differAmount 30,
     * actualAmount 100 gives actualAmount 30 and leaves differAmount unchanged. Any other status
     * sets only totalAmount.
     */
    public void initOrderListPrice(boolean isMyCreate, int orderStatus, int paymentType, float differAmount, float totalAmount, float actualAmount) {
        this.totalAmount = totalAmount;
        if (orderStatus == 1) {
            if (isMyCreate) {
                if (paymentType == 1) {
                    this.actualAmount = actualAmount;
                    this.differAmount = differAmount;
                } else if (paymentType == 3) {
                    this.actualAmount = actualAmount;
                    this.differAmount = differAmount;
                } else if (paymentType == 4) {
                    this.actualAmount = actualAmount;
                    this.differAmount = differAmount;
                } else if (paymentType == 5) {
                    this.actualAmount = actualAmount;
                } else {
                    this.actualAmount = actualAmount;
                }
            } else {
                if (paymentType == 1) {
                    // Here the displayed actual amount is the difference still owed, not the
                    // order's actual amount.
                    this.actualAmount = differAmount;
                } else if (paymentType == 2) {
                    this.actualAmount = differAmount;
                } else if (paymentType == 3) {
                    this.actualAmount = actualAmount;
                    this.differAmount = differAmount;
                } else if (paymentType == 4) {
                    this.actualAmount = actualAmount;
                    this.differAmount = differAmount;
                } else if (paymentType == 5) {
                    this.actualAmount = actualAmount;
                } else {
                    this.actualAmount = actualAmount;
                }
            }
        } else if (orderStatus == 2) {
            if (isMyCreate) {
                if (paymentType == 1) {
                    this.actualAmount = actualAmount;
                    // The differAmount argument lands in refundAmount, not in the differAmount
                    // field.
                    refundAmount = differAmount;
                } else if (paymentType == 2) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else if (paymentType == 3) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else if (paymentType == 4) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                }
            } else {
                if (paymentType == 1) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else if (paymentType == 2) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else if (paymentType == 3) {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                } else {
                    this.actualAmount = actualAmount;
                    refundAmount = differAmount;
                }
            }
        } else if (orderStatus == 3) {
            // Every payment type in this status takes the same assignment, so only actualAmount
            // changes.
            if (isMyCreate) {
                if (paymentType == 5) {
                    this.actualAmount = actualAmount;
                } else if (paymentType == 6) {
                    this.actualAmount = actualAmount;
                } else if (paymentType == 7) {
                    this.actualAmount = actualAmount;
                } else {
                    this.actualAmount = actualAmount;
                }
            } else {
                if (paymentType == 5) {
                    this.actualAmount = actualAmount;
                } else if (paymentType == 6) {
                    this.actualAmount = actualAmount;
                } else if (paymentType == 7) {
                    this.actualAmount = actualAmount;
                } else {
                    this.actualAmount = actualAmount;
                }
            }
        }
    }

    /**
     * Routes the single amount argument by status: 1 makes it actualAmount, 2 makes it
     * differAmount, 3 makes it refundAmount, and the actualAmount argument is used for 2 and 3.
     * Example: status 3, amount 20, actualAmount 80 gives actualAmount 80 and refundAmount 20. Any
     * other status changes only totalAmount.
     */
    public void initOrderDetailPrice(boolean isMyCreate, int orderStatus, float amount, float totalAmount, float actualAmount) {
        this.totalAmount = totalAmount;
        if (orderStatus == 1) {
            this.actualAmount = amount;
        } else if (orderStatus == 2) {
            this.actualAmount = actualAmount;
            differAmount = amount;
        } else if (orderStatus == 3) {
            this.actualAmount = actualAmount;
            refundAmount = amount;
        }
    }
}
