package unnamed

/** An ad slot's name, as reports name it. */
class AdParams(val name: String = "")
