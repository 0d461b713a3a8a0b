package stubs.server

val partRoutes: Map<String, Handler> = mapOf()
