/*
 * Wrappers around the default greenrobot EventBus. Registration state is checked first, so
 * repeated register or unregister calls do nothing. Posting accepts only CodeEvent.
 */
package event.bus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
  public static void register(Object obj) {
    EventBus eventBus = EventBus.getDefault();
    if (!eventBus.isRegistered(obj)) {
      eventBus.register(obj);
    }
  }

  public static void unregister(Object subscriber) {
    EventBus eventBus = EventBus.getDefault();
    if (eventBus.isRegistered(subscriber)) {
      eventBus.unregister(subscriber);
    }
  }

  public static void post(CodeEvent codeEvent) {
    EventBus.getDefault().post(codeEvent);
  }

  /**
   * The bus keeps the last sticky event of this type and delivers it to subscribers that register
   * later.
   */
  public static void postSticky(CodeEvent codeEvent) {
    EventBus.getDefault().postSticky(codeEvent);
  }
}
