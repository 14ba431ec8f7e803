package unnamed

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

typealias PagerTitleView = IPagerTitleView
