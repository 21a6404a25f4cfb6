package com.bellaza.router;

/**
 * Turns an in:// style Uri into a route path for the Router. It is the same contract as the
 * protocol module's parser, so one parser can serve both.
 */
public interface IProtocolParser extends com.bellaza.protocol.IProtocolParser {
}
