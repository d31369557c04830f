package eu.storware.osserver.websocket;

import jakarta.websocket.server.ServerEndpoint;

@ServerEndpoint("/ws")
public class WebsocketServerEndpoint {
}
