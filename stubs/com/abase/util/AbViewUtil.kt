// Stand-in for the ABase library's com.abase.util.AbViewUtil (no registry serves it): the tree's own
// dp/px helper of the same name and members.
package com.abase.util

typealias AbViewUtil = com.melnerex.universal.utils.AbViewUtil
