/*
 * Carries one payment order's ids, statuses, times and price, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with the same types, because a Parcel is read back by position.
 * CREATOR rebuilds instances through that constructor.
 */
package com.security.xinan.ui.recharge.model

import android.os.Parcel
import android.os.Parcelable

data class PayOrderInfo(
    val createTime: String,
    val id: Int,
    val merchantPrice: Int,
    val orderId: Long,
    val orderStatus: Int,
    val payMerchantTime: String,
    val payStatus: Int,
    val payTime: String,
    val productId: Int,
    val productPrice: Double,
    val userId: Int
): Parcelable {
    /**
     * Any string that reads back as null becomes an empty string, which keeps the non-null fields
     * valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(createTime)
            writeInt(id)
            writeInt(merchantPrice)
            writeLong(orderId)
            writeInt(orderStatus)
            writeString(payMerchantTime)
            writeInt(payStatus)
            writeString(payTime)
            writeInt(productId)
            writeDouble(productPrice)
            writeInt(userId)
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayOrderInfo> {
        override fun createFromParcel(parcel: Parcel): PayOrderInfo {
            return PayOrderInfo(parcel)
        }

        override fun newArray(size: Int): Array<PayOrderInfo?> {
            return arrayOfNulls(size)
        }
    }

}
