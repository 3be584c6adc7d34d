// Stand-in for the host: the extensions that plugin.xml registers under a name.
package com.intellij.openapi.extensions

import com.intellij.ide.plugins.PluginDescriptorLoader

class ExtensionPointName<T : Any>(private val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T> get() = PluginDescriptorLoader.extensions[name].orEmpty() as List<T>
}
