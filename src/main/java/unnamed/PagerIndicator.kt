package unnamed

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

typealias PagerIndicator = IPagerIndicator
