package elnolin.widget.item;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Members injector for {@link InputShowItem}.
 */
public final class InputShowItem$$InjectAdapter extends Binding<InputShowItem>
        implements MembersInjector<InputShowItem> {
  /**
   * Resolved once in attach and then read on every injectMembers.
   */
  private Binding<EventBus> eventBus;

  public InputShowItem$$InjectAdapter() {
    // Members-only binding, so there is no provide key and no singleton scope.
    super(null, "members/elnolin.widget.item.InputShowItem", NOT_SINGLETON,
        InputShowItem.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    eventBus =
        (Binding<EventBus>) linker.requestBinding(
            "de.greenrobot.event.EventBus", InputShowItem.class,
            getClass().getClassLoader());
  }

  /**
   * Returns the binding for the instance's dependencies so they can be resolved.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
                                             Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(final InputShowItem object) {
    // Assigns directly, which relies on eventBus being package-visible in InputShowItem.
    object.eventBus = eventBus.get();
  }

}
