package app.realtime;

import rf.w_2;

/**
 * Marker over w_2 with no members; gives a distinct injectable type.
 */
public interface NetworkDependencies extends w_2 {
}
