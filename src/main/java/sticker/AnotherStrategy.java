package sticker;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Представляет стратегию игры второго игрока (компьютер или удаленный игрок).
 */
public interface AnotherStrategy {
	/**
	 * Устанавливает реализацию слушателя событий {@link StickCommandListener}.
	 */
	public void setListener(StickCommandListener listener);
	
	/**
	 * Посылает сообщение указанного типа. Внимание! Тип сообщения может принимать
	 * дополнительные значения, специфичные для типа стратегии игры.
	 * @param type тип сообщения. Значения см. в классе {@link GameField}
	 * @param params параметры сообщения. Специфичны для каждого типа сообщения
	 */
	public void myMove(int type, Vector params);
	
	/**
	 * Оповещает стратегию игры, что поле инициализировано
	 * и у нее есть поле {@link GameFieldState} для получения координат шарика.
	 */
	public void setupField(GameField field);
	
	/**
	 * Called from GameField.paint on every repaint, after the field and sprites are drawn and
	 * before the status text, so that text stays on top.
	 */
	public void paint(Graphics g);
}
