package sticker;

import java.util.Vector;

/**
 * Представляет слушателя обмена командами между игровым полем и стратегиями
 * игры второго игрока. Например, перемещении шарика через границу игрового
 * поля {@link GameField}.
 */
public interface StickCommandListener {
	/**
	 * Дает знать, что удаленный/другой объект посылает сообщение.
	 * @param type код сообщения (значения см. в классе {@link GameField})
	 * @param params параметры сообщения (специфичны для каждого типа сообщения)
	 */
	public void receiveCommand(int type, Vector params);
}
