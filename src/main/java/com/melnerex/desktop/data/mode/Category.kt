package com.melnerex.desktop.data.mode

/** One tab of a pager: the id its page loads by and the title it shows. */
data class Category(val id: String, val title: String)
