package sticker;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

/**
 * Представляет форму с выбором значения из списка с единственным выбором.
 * {@link ChoiceGroup#EXCLUSIVE}. Одно значение является значением по
 * умолчанию, на которое установлен фокус при вызове конструктора.
 */
public class ChoiceForm extends Form {
	private ChoiceGroup group;
	/**
	 * The caller reads this back to decide which setting the chosen index belongs to.
	 */
	private int id;
	
	/**
	 * Создает список для выбора одного из значений.
	 * @param id идентификатор формы
	 * @param title заголовок формы
	 * @param elements значения списка
	 * @param defaultIndex значение по умолчанию (индекс в списка - от 0)
	 */
	public ChoiceForm(int id, String title, Vector elements, int defaultIndex) {
		super(title);
		this.id = id;
		group = new ChoiceGroup("Select value", ChoiceGroup.EXCLUSIVE);
		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			group.append((String) e.nextElement(), null);
		}
		// The default index must be within the list. An empty list or an index outside it makes
		// ChoiceGroup throw IndexOutOfBoundsException.
		group.setSelectedIndex(defaultIndex, true);
		append(group);
	}
	
	public int getSelectedIndex() {
		return group.getSelectedIndex();
	}
	
	public int getId() {
		return id;
	}
}
