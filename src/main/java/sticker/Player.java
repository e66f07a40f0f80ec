package sticker;

/**
 * Интерфейс игрока, управляющего ракеткой. Метод {@link #makeYourMove} вызывается 
 * игровым полем, которое задается через {@link #setGameField}.
 */
public interface Player {
	/**
	 * Определяет ход игрока. Вызывается {@link GameField}, когда нужно получить
	 * действие игрока: его ход или покой. 
	 * @return код действия для ракетки игрока (Canvas.UP, Canvas.DOWN или иное - покой)
	 * @see #setGameField
	 */
	public int makeYourMove();	
	
	/**
	 * Задает игровое поле {@link GameFieldState}, с которым ведется сотрудничество.
	 * Необходимо, если понадобится узнать координаты шарика или ракетки.
   * @see #makeYourMove()
	 */
	public void setGameField(GameFieldState field);
}
