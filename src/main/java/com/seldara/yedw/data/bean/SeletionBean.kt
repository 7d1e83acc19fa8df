package com.seldara.yedw.data.bean

/** How many rows of a list are selected, of how many. */
class SeletionBean(val selectCount: Int, val allCount: Int)
