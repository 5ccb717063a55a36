package elnolin.client.register;

import elnolin.server.register.ListenerRegisterService;

/**
 * Listener registry of the client side: the messages a ticket or call tablet receives from the
 * server on 7979 go to the listeners registered here.
 */
public class ListenerRegisterClient extends ListenerRegisterService {
}
