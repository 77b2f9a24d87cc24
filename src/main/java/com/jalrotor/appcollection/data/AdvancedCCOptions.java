package com.jalrotor.appcollection.data;

import java.util.List;

/**
 * Holds the list of advanced closed caption options.
 */
public class AdvancedCCOptions
{

	private List<CCOption> ccOptions;

	/**
	 * @return the ccOptions
	 */
	public List<CCOption> getCcOptions()
	{
		return ccOptions;
	}

	/**
	 * @param ccOptions the ccOptions to set
	 */
	public void setCcOptions( List<CCOption> ccOptions )
	{
		this.ccOptions = ccOptions;
	}

	/**
	 * Inner, not static, class: an instance can only be created through an enclosing
	 * AdvancedCCOptions, which matters to code that creates it reflectively.
	 */
	public class CCOption
	{

		private String ccTitle;
		private String ccValue;
		private String ccValueTitle;

		/**
		 * @return the ccTitle
		 */
		public String getCcTitle()
		{
			return ccTitle;
		}

		/**
		 * @param ccTitle the ccTitle to set
		 */
		public void setCcTitle( String ccTitle )
		{
			this.ccTitle = ccTitle;
		}

		/**
		 * @return the ccValue
		 */
		public String getCcValue()
		{
			return ccValue;
		}

		/**
		 * @param ccValue the ccValue to set
		 */
		public void setCcValue( String ccValue )
		{
			this.ccValue = ccValue;
		}

		/**
		 * @return the ccValueTitle
		 */
		public String getCcValueTitle()
		{
			return ccValueTitle;
		}

		/**
		 * @param ccValueTitle the ccValueTitle to set
		 */
		public void setCcValueTitle( String ccValueTitle )
		{
			this.ccValueTitle = ccValueTitle;
		}

	}// end class CCOption
}// end class AdvancedCCOptions
