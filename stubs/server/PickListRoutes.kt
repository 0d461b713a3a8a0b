package stubs.server

val pickListRoutes: Map<String, Handler> = mapOf()
