/*
 * Dagger member-injection binding for DownloadFileClientServiceImpl. attach resolves the EventBus
 * binding from the linker, getDependencies reports it as a member dependency, and injectMembers
 * writes the provided instance into the package-visible eventBus field. attach has to run before
 * injectMembers, because the binding field stays null until then.
 */
package elnolin.client.service.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class DownloadFileClientServiceImpl$$InjectAdapter extends Binding<DownloadFileClientServiceImpl>
    implements MembersInjector<DownloadFileClientServiceImpl> {
  private Binding<EventBus> eventBus;

  public DownloadFileClientServiceImpl$$InjectAdapter() {
    super(null, "members/elnolin.client.service.impl.DownloadFileClientServiceImpl", false, DownloadFileClientServiceImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DownloadFileClientServiceImpl.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
  }

  @Override
  public void injectMembers(DownloadFileClientServiceImpl object) {
    object.eventBus = eventBus.get();
  }
}
