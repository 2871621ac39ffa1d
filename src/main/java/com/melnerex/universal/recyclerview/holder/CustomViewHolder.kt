/*
 * A concrete CommonViewHolder with no parent; a null item view throws.
 */
package com.melnerex.universal.recyclerview.holder

import android.view.View

class CustomViewHolder(itemView: View?) : CommonViewHolder(itemView!!)
