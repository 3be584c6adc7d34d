// Stand-in for the host: the session of a client in a project.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

class ClientProjectSession(val project: Project)
