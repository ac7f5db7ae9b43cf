package com.normerio.services.braze

import com.braze.IBrazeDeeplinkHandler
import com.braze.ui.BrazeDeeplinkHandler

/** Opens the links of Braze messages and cards; Braze's own handler does the work. */
interface BrazeDeeplinkManager : IBrazeDeeplinkHandler

class BrazeDeeplinkManagerImpl : BrazeDeeplinkManager, IBrazeDeeplinkHandler by BrazeDeeplinkHandler()
