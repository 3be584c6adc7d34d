// Stand-in for the host: suppliers of the data constants that go with a backend action.
package com.jetbrains.rdclient.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.model.RdDataConstant

interface FrontendDataConstantProvider {
  fun getDataConstants(dataContext: DataContext): List<RdDataConstant>

  companion object {
    val EP_NAME = ExtensionPointName<FrontendDataConstantProvider>("frontendDataConstantProvider")
  }
}
