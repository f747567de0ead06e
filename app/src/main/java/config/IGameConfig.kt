package config

/** The game configuration MainActivity injects; MainActivity calls none of its members yet. */
interface IGameConfig
