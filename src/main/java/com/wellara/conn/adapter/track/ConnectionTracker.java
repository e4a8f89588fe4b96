package com.wellara.conn.adapter.track;

/**
 * Connection tracker handed to ConnectionCore; it records nothing.
 */
public class ConnectionTracker {
}
