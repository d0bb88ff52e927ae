package app.modules.main.ui.card.content.item;

import lib.auto.base.model.CardItem;

/**
 * The card item of the navigation card. Its view is tracked by position so a snapshot can be
 * applied to it.
 */
public class NavigationCardItem extends CardItem {
}
