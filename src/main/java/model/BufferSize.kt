package model

/** How much of the output log the terminal shows. */
class BufferSize(@JvmField val kilobytes: Int)
