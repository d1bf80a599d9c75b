/*
 * Holds a Context and hands it back through provideContext.
 */
package com.prinotix.smartcart.di.modules

import android.content.Context
import androidx.annotation.Keep

@Keep
class ContextModule() {

    /**
     * Left unset by the no-argument constructor; provideContext then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    constructor(context: Context) : this() {
        mContext = context
    }

    fun provideContext(): Context {
        return mContext
    }
}
