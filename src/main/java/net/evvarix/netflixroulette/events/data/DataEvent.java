/*
 * Empty event type with no fields or methods of its own.
 */
package net.evvarix.netflixroulette.events.data;

public class DataEvent {
}
