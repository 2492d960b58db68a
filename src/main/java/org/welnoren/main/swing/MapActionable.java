/*
 * Contract for components that receive the shared MapActions instance through a setter.
 */
package org.welnoren.main.swing;

public interface MapActionable {

    public void setMapActions(MapActions mapActions);

}
