// Stand-in for the ABase library's com.abase.util.AbStrUtil (no registry serves it): the tree's own
// string checks of the same name and members.
package com.abase.util

typealias AbStrUtil = com.melnerex.universal.utils.AbStrUtil
