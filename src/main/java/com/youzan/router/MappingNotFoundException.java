package com.youzan.router;

/**
 * Thrown when a uri has no registered route, or when the route cannot be used as asked.
 */
public class MappingNotFoundException extends RuntimeException {
}
