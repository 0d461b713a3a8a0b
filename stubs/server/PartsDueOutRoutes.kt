package stubs.server

val partsDueOutRoutes: Map<String, Handler> = mapOf()
