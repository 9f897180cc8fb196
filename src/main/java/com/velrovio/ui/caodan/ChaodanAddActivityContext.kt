/*
 * Marker interface that adds no members to IHostContext; ChaodanAddActivity implements it.
 */
package com.velrovio.ui.caodan

import com.velrovio.exs.IHostContext

interface ChaodanAddActivityContext: IHostContext{

}
