package sticker;

/**
 * Определяет состояние игрового поля, когда нужно узнать координаты ракеток
 * или шарика.  
 */
public interface GameFieldState {
	/**
	 * Возвращет код последнего действия игрока (ничего не делать
	 * или двигать ракетку вверх/вниз).
	 * @see Canvas#getGameAction(int)
	 */
	public int getYourCommand();
	/**
	 * Возвращает координату Y ракетки игрока.
	 * @return координату Y ракетки игрока
	 */
	public int getYourStickY();
	/**
	 * Возвращает X координату шарика.
	 * @return X координату шарика
	 */
	public int getBallX();
	/**
	 * Возвращает Y координату шарика.
	 * @return Y координату шарика
	 */
	public int getBallY();
	/**
	 * Возвращает высоту ракетки в пикселях.
	 * @return высоту ракетки в пикселях
	 */
	public int getStickHeight();
	/**
	 * Возвращает ширину ракетки в пикселях.
	 * @return ширину ракетки в пикселях
	 */
	public int getStickWidth();
	/**
	 * Возвращает ширину шарика в пикселях.
	 * @return ширину шарика в пикселях
	 */
	public int getBallWidth();
	/**
	 * Возвращает высоту шарика в пикселях.
	 * @return высоту шарика в пикселях
	 */
	public int getBallHeight();
}
