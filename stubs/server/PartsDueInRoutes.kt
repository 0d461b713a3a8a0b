package stubs.server

val partsDueInRoutes: Map<String, Handler> = mapOf()
